/*
 * Maps the intent's models to their texts and shows them with the platform single-choice row
 * layout. Row positions equal list indices, so a tap maps straight back to the model at that
 * index.
 */
package es.dalrelio.android.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privevia.design.adapter.NoImageModel;

import java.util.ArrayList;
import java.util.List;

import es.dalrelio.android.R;

/**
 * Lists the texts of the NoImageModel items given under "modelList" (title "titleKey", the current
 * choice "modelSelected" marked) and returns the one tapped under "modelSelected" with RESULT_OK.
 */
public class ListNoImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_no_image_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("titleKey"));

        // modelList is required, because the loop below iterates it without a null check, while
        // modelSelected may be absent.
        final List<NoImageModel> models = (List<NoImageModel>) getIntent().getSerializableExtra("modelList");
        NoImageModel selected = (NoImageModel) getIntent().getSerializableExtra("modelSelected");
        List<String> texts = new ArrayList<>();
        for (NoImageModel model : models) {
            texts.add(model.getText());
        }
        ListView list = findViewById(R.id.lni_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, texts));
        if (selected != null) {
            // The match is by text and takes the first row with an equal text; if no row has that
            // text, indexOf gives -1.
            list.setItemChecked(texts.indexOf(selected.getText()), true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The model at the tapped position is returned, not its text, so the caller gets the
            // whole Serializable object back under the same key it sent.
            setResult(RESULT_OK, new Intent().putExtra("modelSelected", models.get(position)));
            finish();
        });
    }
}
