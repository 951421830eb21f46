/*
 * Shows a list of cards in a RecyclerView, with one row layout for credit cards and another for
 * other cards. setIbilCard reorders the incoming list so credit cards come first, default ones at
 * the top, and then refreshes every row. Each IbilCardHolder fills its row from a CardsModel and
 * reports taps back to the adapter. A row tap outside the edit window records the clicked card,
 * redraws the old and new highlighted rows and passes the card to IbilCardPresenter; the settings
 * icon goes straight to the presenter. Whenever the selected card is bound again, its holder posts
 * it on the default EventBus.
 */
package es.dalrelio.android.view.features.ibilCards;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.utils.log.LogStatic;
import com.privevia.utils.validators.CreditCardDetector;

import es.dalrelio.android.R;
import es.dalrelio.android.data.serializeObjects.Card;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.TutorialHelper;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IbilCardAdapter extends RecyclerView.Adapter<IbilCardAdapter.IbilCardHolder>{

    //Dependencies
    IbilCardPresenter ibilCardPresenter;

    //Variables
    CardsModel clickedIbilCard;
    /**
     * Holds the display order and is rebuilt in place by organizeCards; positions and view types
     * are read from it.
     */
    List<CardsModel> ibilCardList = new ArrayList<>();

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int CREDIT_CARD = 1;
    private final int NO_CREDIT_CARD = 0;

    private boolean mIsEditWindow;
    private Activity mActivity;

    /**
     * Position of the highlighted row, or null before the first tap; used to redraw that row when
     * another one is picked.
     */
    private Integer lastPosition = null;

    //Constructor
    public IbilCardAdapter(IbilCardPresenter ibilCardPresenter,
                           boolean isEditWindow,
                           Activity activity) {

        this.ibilCardPresenter = ibilCardPresenter;
        mIsEditWindow = isEditWindow;
        mActivity = activity;
    }

    /**
     * Replaces the whole list and rebinds every row rather than animating individual changes.
     */
    void setIbilCard(List<CardsModel> ibilCards) {

        organizeCards(ibilCards);
        notifyDataSetChanged();
    }

    // Credit cards first (the default one at the top), then the rest
    private void organizeCards(List<CardsModel> ibilCards){

        List<CardsModel> creditCards = new ArrayList<>();
        List<CardsModel> noCreditCards = new ArrayList<>();

        for(CardsModel ibilCard : ibilCards){
            if(ibilCard.isCreditCard()){
                if(ibilCard.isDefaultCreditCard()){
                    creditCards.add(0, ibilCard);
                }else{
                    creditCards.add(ibilCard);
                }
            }else{
                noCreditCards.add(ibilCard);
            }
        }

        // The list is cleared and refilled, so the field keeps the same list object.
        ibilCardList.clear();
        ibilCardList.addAll(creditCards);
        ibilCardList.addAll(noCreditCards);
    }

    private void addFakeCards(List<Card> ibilCards){
        Card card;
        for(int i=0;i<5;i++){
            card = new Card();
            card.setEtiquetaibil("Tarjeta " + i);
            card.setCodigotarjetarfid("654461B" + i);
            card.setIdtarjetarfid(i);
            ibilCards.add(card);
        }
    }

    @Override
    public IbilCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= null;
        // Only the two codes from getItemViewType reach this switch.
        switch (viewType){
            case CREDIT_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibil_card_credit_holder, parent, false);
                break;
            case NO_CREDIT_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ibil_card_normal_holder, parent, false);
                break;
        }

        return new IbilCardHolder(view);
    }

    @Override
    public void onBindViewHolder(IbilCardHolder holder, int position) {
        holder.inject(ibilCardList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if(ibilCardList.get(position).isCreditCard()){
            return CREDIT_CARD;
        }else{
            return NO_CREDIT_CARD;
        }
    }

    /**
     * A holder is rebound to different cards as the list scrolls, so each bind has to overwrite
     * anything a previous card left in the row.
     */
    class IbilCardHolder extends RecyclerView.ViewHolder{

        private final String TAG = IbilCardHolder.class.getSimpleName();

        Context context;

        /**
         * Background taken from the inflated layout; it is put back when this row is not the
         * clicked card.
         */
        Drawable defaultContainerDrawable;

        //Views
        private ConstraintLayout container;
        private AppCompatTextView ibilField1;
        private AppCompatTextView ibilField2;
        private AppCompatTextView ibilField3;
        private AppCompatImageView defaultCardTick;
        private AppCompatImageView cardIcon;
        private AppCompatTextView ibilCardPrice;
        private AppCompatImageView settings;

        //Dependencies
        CardsModel ibilCard;

        //Constructor
        public IbilCardHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            container = itemView.findViewById(R.id.ibil_card_container);
            ibilField1 = itemView.findViewById(R.id.icch_field1);
            ibilField2 = itemView.findViewById(com.repsol.movilidadelectrica.R.id.ichh_field2);
            ibilField3 = itemView.findViewById(com.repsol.movilidadelectrica.R.id.icch_field3);
            defaultCardTick = itemView.findViewById(R.id.icch_default_tick);
            settings = itemView.findViewById(R.id.icch_settings);
            ibilCardPrice = itemView.findViewById(com.repsol.movilidadelectrica.R.id.icnh_price);
            cardIcon = itemView.findViewById(R.id.icch_type_card);

            container.setOnClickListener(holderClick);

            defaultContainerDrawable = container.getBackground();

            // The settings icon may be absent from a layout, so it is only wired when it exists.
            if(settings != null) {
                settings.setOnClickListener(settingsClick);
            }
        }

        /**
         * Sets the default tick, keeps the card for the click listeners and fills fields by card
         * type. It then applies the highlight, matching clickedIbilCard by getCardIbilID; while no
         * card has been clicked, the background is left unchanged.
         */
        public void inject(CardsModel ibilCard){
            if(ibilCard.isDefaultCreditCard()) {
                defaultCardTick.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the tick but keeps its space in the layout.
                defaultCardTick.setVisibility(View.INVISIBLE);
            }

            this.ibilCard = ibilCard;

            if(ibilCard.isCreditCard()){
                updateCreditCard(ibilCard);
            }else{
                updateNormalCard(ibilCard);
            }

            if(clickedIbilCard != null){
                if(clickedIbilCard.getCardIbilID() == ibilCard.getCardIbilID()){
                    container.setBackgroundResource(ThemeHelper.INSTANCE.getColorIdFromTheme(context, R.attr.colorPrimaryTransparent));
                }else{
                    container.setBackground(defaultContainerDrawable);
                }
            }

            // Checked on every bind, so each time the selected card's row is rebound the card is
            // posted again.
            updateStatusCard(clickedIbilCard);
        }

        void updateCreditCard(CardsModel ibilCard){

            // Tip 1 :: Credit card is added
            if(mIsEditWindow) {
                TutorialHelper.INSTANCE.showCardAddedShowCase(mActivity, settings, false);
            }

            if(!mIsEditWindow){
                settings.setVisibility(View.GONE);
            }

            ibilField3.setText(context.getString(R.string.card_expiration) + " " + ibilCard.getExpirationDate());
            // Label is the brand from CreditCardDetector plus the last four characters of
            // getCardId; for a VISA id ending 1234 it reads VISA  / ****1234. Every brand gets the
            // same disabled icon.
            CreditCardDetector.CardType cardType = CreditCardDetector.Companion.getInstance().detectTypeCard(ibilCard.getCardId());
            switch (cardType){
                case VISA:
                    ibilField1.setText("VISA  / ****" + ibilCard.getCardId().substring(ibilCard.getCardId().length() - 4, ibilCard.getCardId().length()));
                    cardIcon.setImageResource(R.drawable.ic_card_disabled);
                    break;
                case MASTERCARD:
                    ibilField1.setText("MasterCard / ****" + ibilCard.getCardId().substring(ibilCard.getCardId().length() - 4, ibilCard.getCardId().length()));
                    cardIcon.setImageResource(R.drawable.ic_card_disabled);
                    break;
                case AMEX:
                    ibilField1.setText("AmEx / **** " + ibilCard.getCardId().substring(ibilCard.getCardId().length() - 4, ibilCard.getCardId().length()));
                    cardIcon.setImageResource(R.drawable.ic_card_disabled);
                    break;
                case UNKNOWN:
                    ibilField1.setText("**** " + ibilCard.getCardId().substring(ibilCard.getCardId().length() - 4, ibilCard.getCardId().length()));
                    cardIcon.setImageResource(R.drawable.ic_card_disabled);
                    break;
            }

            // Falls back to the generic credit card string when the card has no name.
            if(ibilCard.getCardName() != null && !ibilCard.getCardName().isEmpty()) {
                ibilField2.setText(ibilCard.getCardName());
            } else {
                ibilField2.setText(R.string.credit_card);
            }


        }

        void updateNormalCard(CardsModel ibilCard){

            // Blank money or a blank name clears the text, so the row does not keep another card's
            // values from an earlier bind. Money is shown as given with a euro sign appended, so
            // 12.50 becomes 12.50€.
            if(ibilCard.getMoney() != null && !ibilCard.getMoney().isEmpty()){
                ibilCardPrice.setText(ibilCard.getMoney() + "€");
            }else{
                ibilCardPrice.setText("");
            }

            if(ibilCard.getCardName() != null && !ibilCard.getCardName().isEmpty()){
                ibilField2.setText(ibilCard.getCardName());
            }else{
                ibilField2.setText("");
            }
            ibilField3.setText(ibilCard.getCardId());
        }


        /**
         * Reads the holder's ibilCard at tap time, so it acts on whichever card was bound last.
         */
        View.OnClickListener holderClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cards are only selectable outside the edit window
                if(!mIsEditWindow) {
                    onHolderClick(ibilCard);
                }
            }
        };

        View.OnClickListener settingsClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSettingsClick(ibilCard);
            }
        };

        /**
         * Only logs, unless the given card, here clickedIbilCard, has the same id as this row's
         * card; in that case the card is posted on the default EventBus.
         */
        void updateStatusCard(CardsModel ibilCard){
            if(ibilCard == null){
                LogStatic.logInterface.d(TAG, "onUpdateStatusCard Card null");
            }else{
                LogStatic.logInterface.d(TAG, "onUpdateStatusCard " + ibilCard.getCardIbilID() + " " + this.ibilCard.getCardIbilID());
            }
            if(ibilCard == null || this.ibilCard.getCardIbilID() != ibilCard.getCardIbilID()){
                LogStatic.logInterface.d(TAG, "onUpdateStatusCard Card not selected");
            }else{
                LogStatic.logInterface.d(TAG, "onUpdateStatusCard Card selected");
                EventBus.getDefault().post(ibilCard);
            }
        }
    }

    /**
     * Example: with row 0 highlighted, tapping the card in row 2 sets clickedIbilCard, redraws
     * rows 2 and 0 and stores 2. Tapping the same row again redraws it twice. If no row has the
     * card's id, lastPosition stays unchanged, but the presenter is still told.
     */
    void onHolderClick(CardsModel ibilCard) {

        clickedIbilCard = ibilCard;

        for (int i = 0; i < ibilCardList.size(); i++) {
            if (ibilCard != null && ibilCardList.get(i).getCardIbilID() == ibilCard.getCardIbilID()) {
                notifyItemChanged(i);
                if (lastPosition != null) {
                    notifyItemChanged(lastPosition);
                }
                lastPosition = i;
                break;
            }
        }

        ibilCardPresenter.onCardClicked(ibilCard);
    }

    /**
     * Settings taps leave the selection state untouched and go straight to the presenter.
     */
    void onSettingsClick(CardsModel ibilCard){
        ibilCardPresenter.onSettingsClicked(ibilCard);
    }

    @Override
    public int getItemCount() {
        return ibilCardList.size();
    }
}
