/*
 * Builds Intents that open PopUpScreen_, packing a popup key, an image, a title, two description
 * lines, two button labels and colors as extras; callers start the returned Intent themselves.
 * Color arguments are resource ids, resolved to ARGB ints here so the screen receives ready
 * colors. Both overloads add FLAG_ACTIVITY_NO_HISTORY, which keeps the popup off the back stack
 * once the user leaves it.
 */
package com.privevia.design.popup;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import es.dalrelio.android.view.features.popup.PopUpScreen_;

public class PopUpHelper {

    public static Intent createPopupIntent(Context context,int keyPopUp,int imageSrc, int imageBackground,String mainTittleText,String textdescription0,String textdescription1,String button0Text, String button1Text,int intBackgroundColor,int intFontColor){

        Intent intent=new Intent(context, PopUpScreen_.class);
        intent.putExtra("keyPopUp",keyPopUp);
        intent.putExtra("keyImageSrc",imageSrc);
        intent.putExtra("keyImageBackground",imageBackground);
        intent.putExtra("keyMainTitleText",mainTittleText);
        // Zero-based parameter names map to one-based keys: description0 goes to keyDescription1,
        // and button0 goes to keyButton1.
        intent.putExtra("keyDescription1",textdescription0);
        intent.putExtra("keyDescription2",textdescription1);
        intent.putExtra("keyButton1",button0Text);
        intent.putExtra("keyButton2",button1Text);
        // ContextCompat.getColor throws Resources.NotFoundException if the id names no color
        // resource.
        intent.putExtra("keyBackgroundColor",ContextCompat.getColor(context, intBackgroundColor));
        intent.putExtra("keyFontColor",ContextCompat.getColor(context, intFontColor));
        intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }
    /**
     * Unlike the first overload, this one sets no keyImageBackground extra and carries a further
     * Intent under intentOK.
     */
    public static Intent createPopupIntent(Context context,int keyPopUp,int imageSrc,String mainTittleText,String textdescription0,String textdescription1,String button0Text, String button1Text,int intBackgroundColor,int intFontColor,Intent intentOK){

        Intent intent=new Intent(context, PopUpScreen_.class);
        intent.putExtra("keyPopUp",keyPopUp);
        intent.putExtra("keyImageSrc",imageSrc);
        intent.putExtra("keyMainTitleText",mainTittleText);
        intent.putExtra("keyDescription1",textdescription0);
        intent.putExtra("keyDescription2",textdescription1);
        intent.putExtra("keyButton1",button0Text);
        intent.putExtra("keyButton2",button1Text);
        intent.putExtra("keyBackgroundColor",ContextCompat.getColor(context, intBackgroundColor));
        intent.putExtra("keyFontColor",ContextCompat.getColor(context, intFontColor));
        intent.putExtra("intentOK",intentOK);

        intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NO_HISTORY);

        return intent;
    }
}
