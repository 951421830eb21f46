/*
 * Abstract text-only list item, Serializable so it can travel in an Intent or Bundle.
 */
package com.privevia.design.adapter;

import java.io.Serializable;

public abstract class NoImageModel implements Serializable {
    public abstract String getText();

}
