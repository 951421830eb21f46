/*
 * Recycler adapter for items that carry text and an image. Each row inflates the image_holder
 * layout. Its holder looks up the text and image views in setupView and fills them in refreshView,
 * setting the item's text and loading its image URI with Glide. Taps on the row container go to
 * the adapter's holderClick listener along with the bound model and position.
 */
package com.privevia.design.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.privevia.design.BaturaTextView;
import com.bumptech.glide.Glide;

import es.dalrelio.android.R;

public class ImageAdapter<M extends WithImageModel> extends BaseAdapter<WithImageModel> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_holder, parent, false);
        return new ImageViewHolder(v);
    }

    private class ImageViewHolder extends BaseViewHolder{
        BaturaTextView baturaTextView;
        AppCompatImageView imageView;
        ImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setupView(View v) {
            baturaTextView=v.findViewById(R.id.ih_text);
            imageView=v.findViewById(R.id.ih_image);
            v.findViewById(R.id.nih_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holderClick!=null){
                        // Model and position are read at tap time, so they reflect the row's
                        // current binding.
                        holderClick.onHolderClick(getItemModel(),position);
                    }
                }
            });
        }

        @Override
        public void refreshView() {
            baturaTextView.setText(getItemModel().getText());
            Glide.with(imageView.getContext()).load(getItemModel().getImageUri()).into(imageView);
        }
    }
}
