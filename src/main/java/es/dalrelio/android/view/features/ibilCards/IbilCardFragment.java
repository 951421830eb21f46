/*
 * Shows the user's cards in a RecyclerView and hands every user action to IbilCardPresenter, which
 * answers through the view-interface methods implemented here. setupViews attaches the loading
 * dialog, injects the fragment into the presenter and sets up the adapter, then calls
 * setDataCards, which starts the first card load. Results of popups and child screens return
 * through onActivityResult, where the request code picks the next presenter step; for example, a
 * confirmed deletion popup leads to onDeletedConfirm. Card and settings selections are passed on
 * to the host only when it is an IbilCardsActivity.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.mvp.BaseFragment;
import com.privevia.utils.animation.SlideInRightAnimator;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.data.serializeObjects.UserExtended;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.v2.DialogsHelper;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity;
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardActivity;
import es.dalrelio.android.view.features.popup.PopUpHelper;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;
import java.util.List;

public class IbilCardFragment extends BaseFragment<IbilCardPresenter> implements IbilCardInterface {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * the presenter's EDITTEXTRESULT (12) and ADDCARDRESULT (13), so a new code must not reuse any
     * of those values or 89, which onError uses.
     */
    public static final int CONFIRM_POPUP = 20;
    public static final int CREDIT_CARD_CONFIRM = 21;
    public static final int NEW_CARD_ADDED = 22;
    public static final int LINK_CARD = 23;
    RecyclerView ibilCardRv;
    IbilCardAdapter ibilCardAdapter;
    IbilCardPresenter ibilCardPresenter;
    /**
     * Filled from the fragment arguments before setupViews runs; the shown code only stores
     * mTerminal and mConector.
     */
    public TerminalV2 mTerminal;
    public ConnectorV2 mConector;
    /**
     * These flags and typeIbilCard are passed unchanged by setupViews to the presenter's
     * setDataCards.
     */
    public boolean isProfessional;
    public boolean isInfoPlus;
    public boolean isMaps;
    /**
     * Read only when the adapter is constructed, so changing it later does not affect an adapter
     * that already exists.
     */
    boolean editMode;
    boolean onlyRFID;
    ArrayList<CardsModel.TypeIbilCard> typeIbilCard;
    AppCompatTextView textEmpty;
    private ProgressDialog mLoading;
    /**
     * Error popup intent, built on the first error and reused for later ones.
     */
    Intent intent;

    @Override
    public IbilCardPresenter getPresenter() {
        return ibilCardPresenter;
    }

    /**
     * The order matters: inject must come before setDataCards, because getCards only reaches the
     * view when viewInterface is non-null; the adapter must be attached first too, because
     * loadUserCards writes into it.
     */
    public void setupViews() {
        mLoading = DialogsHelper.Companion.createDialogLoading(getActivity(), R.string.loading, R.string.please_wait);
        ibilCardPresenter.inject(this);
        ibilCardAdapter = new IbilCardAdapter(getPresenter(), editMode, getActivity());
        ibilCardRv.setAdapter(ibilCardAdapter);
        ibilCardRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Stores the filter options in the presenter and starts getCards(true).
        ibilCardPresenter.setDataCards(isProfessional, isInfoPlus, isMaps, onlyRFID, typeIbilCard);
        // loadUserCards reads this animator back through getItemAnimator to set its remove
        // duration.
        ibilCardRv.setItemAnimator(new SlideInRightAnimator());
    }

    @Override
    public void showLoading() {
        mLoading.show();
    }

    @Override
    public void dimissLoading() {
        mLoading.dismiss();
    }

    @Override
    public void loadUserCards(List<CardsModel> ibilCards) {
        // Any exception during the refresh is caught and ignored, for example when a late callback
        // arrives after onDestroyView has cleared ibilCardRv, so the screen is left as it was.
        try {
            textEmpty.setVisibility(View.INVISIBLE);
            // 500 ms removal animation, used when removeItem calls notifyItemRemoved.
            ibilCardRv.getItemAnimator().setRemoveDuration(500);
            ibilCardAdapter.setIbilCard(ibilCards);
            ibilCardRv.scheduleLayoutAnimation();
        } catch (Exception e) {

        }
    }

    @Override
    public void showErrorCard() {
        startActivity(PopUpHelper.createAlertPopup(this.getContext(), getString(R.string.no_cards), getString(R.string.error_cards)));
    }

    @Override
    public void cardSelected(CardsModel ibilCard) {
        textEmpty.setVisibility(View.INVISIBLE);
        // The selection is forwarded only to an IbilCardsActivity host; any other host gets
        // nothing.
        if (IbilCardsActivity.class.isInstance(getActivity())) {
            ((IbilCardsActivity) getActivity()).cardSelected(ibilCard);
        }
    }

    @Override
    public void noCards() {
        // The dialog has no listener, so dismissing it only closes it; the empty-state text stays
        // visible.
        DialogsHelper.Companion.showDialog(getContext(), R.string.no_cards, R.string.error_cards, R.string.accept, null, false, null);
        textEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from the presenter's onSettingsClicked; on any host other than IbilCardsActivity it
     * throws UnsupportedOperationException.
     */
    @Override
    public void settingsSelected() {
        if (IbilCardsActivity.class.isInstance(getActivity())) {
            ((IbilCardsActivity) getActivity()).settingsSelected();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The three bottom-sheet actions work on the card the presenter stored in onSettingsClicked,
     * not on the last card tapped.
     */
    public void bottomShetDialogEdit() {
        getPresenter().editSelected();
    }

    public void bottomShetDialogDelete() {
        getPresenter().deletedSelected();
    }

    public void bottomShetDialogPrefered() {
        getPresenter().preferredSelected();
    }

    public void onAddCardClick() {
        getPresenter().onAddCardClick();
    }

    @Override
    public void onError(String message, Throwable throwable) {
        super.onError(message, throwable);
        // A detached fragment has no host to show the popup.
        if (getContext() == null) {
            return;
        }
        if (intent == null) {
            intent = PopUpHelper.createGeneralErrorPopUp(getContext());
        }
        // Request code 89 has no case in onActivityResult, so the popup's result is ignored.
        startActivityForResult(intent, 89);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the link popup from launchLinkPsychicsCardPopUP: OK leads through
            // linkCardSelected to launchAddCardActivity(); any other result leads through
            // onPhysicCardSelected to launchLinkPsychicsCard, which does nothing here.
            case NEW_CARD_ADDED:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().linkCardSelected();
                } else {
                    getPresenter().onPhysicCardSelected();
                }
                break;

            case CREDIT_CARD_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().onAddCardClick();
                }
                break;

            case CONFIRM_POPUP:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().onDeletedConfirm();
                }
                break;

            case LINK_CARD:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result must carry data holding the RESULT_CARD_NUMBER extra, which
                    // becomes the "cardId" extra of the add-card screen.
                    getPresenter().linkCardInserted(data.getStringExtra("RESULT_CARD_NUMBER"));
                }
                break;

            // Runs whatever the result code is: reloads at once, then waitTorGetCards adds reloads
            // after 5 s and, on its first use, again after 10 s.
            case IbilCardPresenter.ADDCARDRESULT:
                getPresenter().getCards(true);
                getPresenter().waitTorGetCards(true);
                break;

            case IbilCardPresenter.EDITTEXTRESULT:
                getPresenter().getCards(true);
                break;
        }
    }

    /**
     * Empty, so choosing edit in the bottom sheet has no visible effect in this screen.
     */
    @Override
    public void launchEditActivity(CardsModel cardSelected) {

    }

    @Override
    public void launchAddCardActivity() {
        startActivity(new Intent(getContext(), NewCreditCardActivity.class));
    }

    @Override
    public void launchAddCardActivity(String linkedCardId) {
        // The linked card id travels to NewCreditCardActivity under the "cardId" key.
        Intent newCreditCardIntent = new Intent(getContext(), NewCreditCardActivity.class);
        newCreditCardIntent.putExtra("cardId", linkedCardId);
        startActivity(newCreditCardIntent);
    }

    @Override
    public void launchConfirmDeletion(String cardAlias) {
        // A non-empty alias goes into both the title and the message; otherwise a generic title is
        // used. Both popups return with CONFIRM_POPUP.
        if (cardAlias != null && !cardAlias.isEmpty())
            startActivityForResult(PopUpHelper.createAlertPopup(getContext(), getString(R.string.delete) + " '" + cardAlias + "'", getString(R.string.confirm_card_deletion) + " " + cardAlias + " ?", getString(R.string.cancel), getString(R.string.delete).toUpperCase()), CONFIRM_POPUP);
        else
            startActivityForResult(PopUpHelper.createAlertPopup(getContext(), getString(R.string.delete), getString(R.string.confirm_card_deletion) + "?", getString(R.string.cancel), getString(R.string.delete).toUpperCase()), CONFIRM_POPUP);
    }

    /**
     * Empty, so when the presenter finds that extended user data must be entered, the add-card
     * flow ends here.
     */
    @Override
    public void launchNeedCreditCardData(UserExtended userExtended) {

    }

    @Override
    public void removeItem(CardsModel cardsModel) {
        // Finds the card by equality in the adapter list; if it is absent (-1), nothing is removed
        // or animated.
        int index = ibilCardAdapter.ibilCardList.indexOf(cardsModel);
        if (index >= 0) {
            ibilCardAdapter.ibilCardList.remove(index);
            ibilCardAdapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void launchLinkPsychicsCard() {

    }

    @Override
    public void launchLinkPsychicsCardPopUP() {
        // The choice made in this popup returns with NEW_CARD_ADDED, which onActivityResult maps
        // to either the add-card screen or the physical-card branch.
        startActivityForResult(PopUpHelper.createGeneralPopup(getContext(), getString(R.string.new_card), getString(R.string.news_card_descrip),
                getString(R.string.link).toUpperCase(), getString(R.string.no).toUpperCase(), R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent)), NEW_CARD_ADDED);
    }
}
