/*
 * Draws map markers for the clustering manager. A single item shows its own bitmap and alpha. A
 * group of two or more shows a black disc with a semi-transparent white rim and a count bucketed
 * by the base renderer. The icon generator and its square text view are set up once in the
 * constructor and reused for every cluster, and density scales both the padding and the rim width.
 */
package es.dalrelio.android.view.features.mainMap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster;

public class IbilClusterRenderer extends DefaultClusterRenderer<IbilCluster> {

    private final IconGenerator mIconClusterGenerator;
    private final float mDensity;

    public IbilClusterRenderer(Context context, GoogleMap map, ClusterManager<IbilCluster> clusterManager) {
        super(context, map, clusterManager);

        // Read before makeSquareTextView is called, since that method scales padding by it.
        mDensity = context.getResources().getDisplayMetrics().density;
        mIconClusterGenerator = new IconGenerator(context);
        mIconClusterGenerator.setStyle(1);
        // The id set in makeSquareTextView lets the icon generator find the text view that
        // makeIcon fills with the cluster text.
        mIconClusterGenerator.setContentView(makeSquareTextView(context, 6));
    }

    @Override
    protected void onBeforeClusterItemRendered(IbilCluster item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getBitmap()));
        markerOptions.alpha(item.getAlpha());
    }


    @Override
    protected void onBeforeClusterRendered(Cluster<IbilCluster> ibilClusterCluster, MarkerOptions markerOptions) {
        // The bucket is the base renderer's rounded cluster size, which getClusterText turns into
        // the label.
        final int bucket = getBucket(ibilClusterCluster);

        // An enabled item sets the icon and returns early; otherwise the loop finishes and the
        // icon is set after it, using the same getColor value.
        for (IbilCluster ibilCluster : ibilClusterCluster.getItems()) {
            if (ibilCluster.isEnabled()) {
                mIconClusterGenerator.setBackground(
                        makeClusterBackground(getColor()));


                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconClusterGenerator
                        .makeIcon(getClusterText(bucket))));
                return;
            }

        }

        mIconClusterGenerator.setBackground(
                makeClusterBackground(getColor()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconClusterGenerator.makeIcon(getClusterText(bucket))));
    }

    /**
     * Protected so a subclass can change the disc colour, which applies to every cluster
     * background.
     */
    protected int getColor() {
        return Color.BLACK;
    }

    private LayerDrawable makeClusterBackground(int color) {
        ShapeDrawable mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        mColoredCircleBackground.getPaint().setColor(color);
        ShapeDrawable mWhiteCircleBackground = new ShapeDrawable(new OvalShape());
        // The 0x80 alpha makes this outer layer half-transparent white.
        mWhiteCircleBackground.getPaint().setColor(0x80ffffff);

        LayerDrawable background = new LayerDrawable(new Drawable[]{
                mWhiteCircleBackground,
                mColoredCircleBackground
        });

        int strokeWidth = (int) (mDensity * 3);

        // Insetting layer 1, the coloured disc, by 3 dp on each side leaves the white layer
        // showing as a ring; at density 2.0 the inset is 6 px.
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // A cluster of 2 becomes a count marker, while a single item is drawn with its own bitmap.
        return cluster.getSize() > 1;

    }

    private SquareTextView makeSquareTextView(Context context, int dimension) {
        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        squareTextView.setId(R.id.amu_text);
        // With dimension 6 at density 2.0 the padding is 12 px.
        int paddingPx = (int) (dimension * mDensity);
        squareTextView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        squareTextView.setTextColor(Color.WHITE);
        squareTextView.setTypeface(Typeface.DEFAULT_BOLD);
        return squareTextView;
    }
}
