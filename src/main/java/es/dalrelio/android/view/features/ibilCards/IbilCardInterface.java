/*
 * Lists the calls IbilCardPresenter makes to drive the card screen: loading state, showing or
 * emptying the list, removing one card, selection, confirmation popups and the add or link card
 * screens. IbilCardFragment implements them.
 */
package es.dalrelio.android.view.features.ibilCards;

import com.privevia.mvp.BaseInteface;

import es.dalrelio.android.data.serializeObjects.UserExtended;
import es.dalrelio.android.view.model.CardsModel;

import java.util.List;

public interface IbilCardInterface extends BaseInteface {

    void showLoading();

    void dimissLoading();

    void loadUserCards(List<CardsModel> ibilCards);

    void showErrorCard();

    void cardSelected(CardsModel ibilCard);

    void launchAddCardActivity();

    void launchAddCardActivity(String linkedCardId);

    void launchConfirmDeletion(String cardAlias);

    void launchEditActivity(CardsModel cardSelected);

    void settingsSelected();

    void noCards();

    void launchNeedCreditCardData(UserExtended userExtended);

    void removeItem(CardsModel cardsModel);

    void launchLinkPsychicsCard();

    void launchLinkPsychicsCardPopUP();
}
