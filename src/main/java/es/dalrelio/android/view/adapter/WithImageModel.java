/*
 * Abstract model extending NoImageModel that additionally requires subclasses to supply an image
 * URI string.
 */
package es.dalrelio.android.view.adapter;

import com.privevia.design.adapter.NoImageModel;

public abstract class WithImageModel extends NoImageModel {
    public abstract String getImageUri();
}
