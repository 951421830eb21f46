/*
 * Loads the user's cards from the cards repository and turns list, settings and add-card actions
 * into calls on the view interface. The view must be injected before setDataCards, which stores
 * the filter options and starts the first load. The preferred, edit, delete and delete-confirm
 * actions all work on the card stored by onSettingsClicked. Every repository callback checks
 * viewInterface for null before using it, so results that arrive with no view attached change
 * nothing on screen.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.os.Handler;

import com.privevia.mvp.BasePresenter;
import com.privevia.utils.callbacks.CallbackV2;

import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.data.serializeObjects.User;
import es.dalrelio.android.helpers.IbilCardsUtils;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository;
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2;
import es.dalrelio.android.view.model.CardsModel;

import java.util.List;

import kotlin.Unit;

public class IbilCardPresenter extends BasePresenter<IbilCardInterface> {

    private static final String TAG = IbilCardPresenter.class.getSimpleName();
    /**
     * Request codes that the fragment's onActivityResult handles by reloading the cards.
     */
    public static final int EDITTEXTRESULT = 12;
    public static final int ADDCARDRESULT = 13;
    CardsRepository cardsRepository = ServiceLocator.Companion.getCardsRepository();
    UserRepositoryV2 userRepository = ServiceLocator.Companion.getUserRepositoryV2();
    /**
     * Set in onSettingsClicked and kept until the next settings click.
     */
    private CardsModel settingsSelected;
    boolean professional;
    boolean infoPlus;
    boolean maps;
    boolean onlyRFID;
    List<CardsModel.TypeIbilCard> typeIbilCard;
    private CardsModel cardSelected;
    /**
     * Created on the thread that constructs the presenter; waitTorGetCards posts to it.
     */
    Handler handler = new Handler();
    /**
     * Counts the extra reloads waitTorGetCards has scheduled; once it reaches 1, no more are
     * scheduled.
     */
    Integer count = 0;

    @Override
    public void onStart() {

    }

    /**
     * A null or empty result calls noCards; otherwise the cards are filtered by typeIbilCard
     * through IbilCardsUtils before loadUserCards, so a non-empty response can still show fewer
     * cards.
     */
    void getCards(boolean showLoading) {

        if (showLoading && viewInterface != null) {
            viewInterface.loading(true);
        }

        cardsRepository.getCards(false, new CallbackV2<List<? extends CardsModel>>() {
            @Override
            public void onResponse(List<? extends CardsModel> ibilCards) {
                if (viewInterface != null) {
                    viewInterface.loading(false);
                    if (ibilCards == null || ibilCards.size() == 0) {
                        viewInterface.noCards();
                    } else {
                        viewInterface.loadUserCards(IbilCardsUtils.INSTANCE.filterCards(ibilCards, typeIbilCard));
                    }
                }
            }

            @Override
            public void onError(Integer code, String message, Throwable t) {
                if (viewInterface != null) {
                    viewInterface.loading(false);
                    viewInterface.onError(message, t);
                }

                // The base onError runs after the view has been updated.
                super.onError(code, message, t);
            }
        }, true);
    }

    void onCardClicked(CardsModel ibilCard) {
        cardSelected = ibilCard;
        if (viewInterface != null) {
            viewInterface.cardSelected(ibilCard);
        }
    }

    public void onSettingsClicked(CardsModel ibilCard) {
        if (viewInterface != null) {
            // The card is stored only while a view is attached.
            settingsSelected = ibilCard;
            viewInterface.settingsSelected();
        }
    }

    public void preferredSelected() {
        if (viewInterface != null) {
            viewInterface.loading(true);
        }
        if (settingsSelected != null) {
            // Does nothing else when no settings card is stored; on success the list is reloaded
            // through getCards(true).
            cardsRepository.setDefaultCreditCard(settingsSelected, new CallbackV2<Unit>() {
                @Override
                public void onResponse(Unit unit) {
                    if (viewInterface != null) {
                        viewInterface.loading(true);
                        getCards(true);
                    }
                    super.onResponse(unit);
                }

                @Override
                public void onError(Integer code, String message, Throwable t) {
                    if (viewInterface != null) {
                        viewInterface.loading(false);
                        viewInterface.onError(message, t);
                    }
                }
            });
        }
    }

    public void editSelected() {
        if (viewInterface != null) {
            viewInterface.launchEditActivity(settingsSelected);
        }
    }

    public void onAddCardClick() {
        userRepository.getExtendedUserData(new CallbackC<User>() {
            @Override
            public void onResponse(User data) {
                super.onResponse(data);
                if (viewInterface != null) {
                    // If extended user data still has to be entered, launchNeedCreditCardData is
                    // called; otherwise the link popup opens. Only success is handled here.
                    if (UserHelper.INSTANCE.enterDataRequired(data.getUserExtended())) {
                        viewInterface.launchNeedCreditCardData(data.getUserExtended());
                    } else {
                        viewInterface.launchLinkPsychicsCardPopUP();
                    }
                }
            }
        }, true);
    }

    public void deletedSelected() {
        if (viewInterface != null) {
            // The fragment falls back to a generic confirmation title when this name is null or
            // empty.
            viewInterface.launchConfirmDeletion(settingsSelected.getCardName());
        }
    }

    public void onDeletedConfirm() {
        // Deletes by the card's IbilID; on success the row is removed from the list at once, then
        // the list is reloaded without a loading indicator.
        cardsRepository.deleteCard(settingsSelected.getCardIbilID(), new CallbackV2<Unit>() {
            @Override
            public void onResponse(Unit unit) {
                if (viewInterface != null) {
                    viewInterface.removeItem(settingsSelected);
                    getCards(false);
                }
            }

            @Override
            public void onError(Integer code, String message, Throwable t) {
                if (viewInterface != null) {
                    viewInterface.onError(message, t);
                }
                super.onError(code, message, t);
            }
        });
    }

    /**
     * Stores the options before loading, so the filter in getCards uses this typeIbilCard.
     */
    public void setDataCards(boolean professional, boolean infoPlus, boolean maps, boolean onlyRFID, List<CardsModel.TypeIbilCard> typeIbilCard) {
        this.professional = professional;
        this.infoPlus = infoPlus;
        this.maps = maps;
        this.onlyRFID = onlyRFID;
        this.typeIbilCard = typeIbilCard;
        getCards(true);
    }

    @Override
    public void inject(IbilCardInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    /**
     * Steps of the link flow, called from the fragment's onActivityResult; each passes straight to
     * the view.
     */
    public void linkCardSelected() {
        viewInterface.launchAddCardActivity();
    }

    public void onPhysicCardSelected() {
        viewInterface.launchLinkPsychicsCard();
    }

    public void linkCardInserted(String linkedCardId) {
        viewInterface.launchAddCardActivity(linkedCardId);
    }

    // Reloads the cards after a delay, scheduling one extra reload the first time
    public void waitTorGetCards(boolean showloading) {
        // Example: a first call posts at 0 s. At 5 s count is 0, so it posts again, sets count to
        // 1 and reloads. At 10 s count is 1, so it only reloads. Any later call reloads once after
        // 5 s.
        handler.postDelayed(() -> {
            if(count< 1){
                waitTorGetCards(showloading);
                count = count + 1;
            }
            getCards(showloading);
        }, 5000L);
    }

}
