/*
 * Adds an image URI that ImageAdapter loads with Glide.
 */
package com.privevia.design.adapter;

public abstract class WithImageModel extends NoImageModel {
    public abstract String getImageUri();

}
