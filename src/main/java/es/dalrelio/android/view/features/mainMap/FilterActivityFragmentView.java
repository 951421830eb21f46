/*
 * Operations FilterActivityFragmentPresenter calls on the filter screen: one setter per toggle,
 * per switch and for the seek bar, plus showNumberEmplacements for the count of matching
 * locations.
 */
package es.dalrelio.android.view.features.mainMap;

import com.privevia.mvp.BaseInteface;

public interface FilterActivityFragmentView extends BaseInteface {

    void setUltra(boolean selection);

    void setFast(boolean selection);

    void setNormal(boolean selection);

    void setMotobike(boolean selection);

    void setTypeF(boolean selection);

    void setCombo(boolean selection);

    void setChademo(boolean selection);

    void setType2(boolean selection);

    void setInterOperability(boolean selection);

    void setTerminalsFree(boolean selection);

    void setSekkBarProgress(int progress);

    void showNumberEmplacements(int numberEmplacements);
}
