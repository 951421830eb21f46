/*
 * Its constructor accepts a Context and does nothing with it.
 */
package es.dalrelio.android;

import android.content.Context;

public class PostInit {

    public PostInit(Context context){
    }

}
