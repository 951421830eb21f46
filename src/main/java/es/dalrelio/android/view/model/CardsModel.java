/*
 * Serializable view model that puts two kinds of payment card into one shape. The static map
 * overloads copy fields from a Card or a CreditCard transfer object and set creditCard to tell
 * them apart. The list overload puts the plain cards first and the credit cards after, each group
 * in input order. There are no setters, so after mapping the object is read only through its
 * getters, and equals compares the mapped values.
 */
package es.dalrelio.android.view.model;

import es.dalrelio.android.data.serializeObjects.Card;
import es.dalrelio.android.data.serializeObjects.CreditCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardsModel implements Serializable {
    /**
     * Strings default to empty so that name, balance and expiry stay non-null when map skips a
     * null source, which lets equals call equalsIgnoreCase on them.
     */
    private String money = "";
    private String cardName = "";
    private String cardId = "";
    private boolean creditCard;

    //Propiedades para las tarjetas de crédito.
    private boolean defaultCreditCard;
    private String expirationDate = "";
    /**
     * Numeric id taken from either transfer object; equals checks it together with creditCard
     * before any text field.
     */
    private int cardIbilID;

    public enum TypeIbilCard {
        PREPAID, LINK, MASTER
    }

    /**
     * Stays null for credit cards and for plain cards whose type code is not 1, 2 or 3.
     */
    private TypeIbilCard typeCard = null;

    public TypeIbilCard getTypeCard() {
        return typeCard;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public String getMoney() {
        return money;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardId() {
        return cardId;
    }

    @Override
    public boolean equals(Object objeto) {
        // Two models match only when id and card kind agree and balance, name, code, default flag
        // and expiry are equal ignoring case; typeCard is not compared.
        if (objeto instanceof CardsModel) {
            CardsModel card = ((CardsModel) objeto);
            if (card.cardIbilID == this.cardIbilID
                    && card.creditCard == this.creditCard) {
                if (card.money != null)
                    if (card.money.equalsIgnoreCase(this.money)
                            && card.cardName.equalsIgnoreCase(this.cardName)
                            && card.cardId.equalsIgnoreCase(this.cardId)
                            && card.defaultCreditCard == this.defaultCreditCard
                            && card.expirationDate.equalsIgnoreCase(this.expirationDate)) {
                        return true;
                    }
            }
        }
        return false;
    }


    public static CardsModel map(Card cardDTO) {
        CardsModel card = new CardsModel();
        card.cardIbilID = cardDTO.getIdtarjetarfid();
        card.cardId = cardDTO.getCodigotarjetaibil();
        card.creditCard = false;

        if (cardDTO.getEtiquetaibil() != null)
            card.cardName = cardDTO.getEtiquetaibil();
        if (cardDTO.saldo != null)
            card.money = String.valueOf(cardDTO.saldo);
        // Type codes 1, 2 and 3 map to PREPAID, LINK and MASTER; any other code falls through and
        // leaves typeCard null.
        switch (cardDTO.typeCard) {
            case 1:
                card.typeCard = TypeIbilCard.PREPAID;
                break;
            case 2:
                card.typeCard = TypeIbilCard.LINK;
                break;
            case 3:
                card.typeCard = TypeIbilCard.MASTER;

                break;
        }
        return card;
    }

    public static CardsModel map(CreditCard cardDTO) {
        CardsModel card = new CardsModel();
        card.cardIbilID = cardDTO.idCreditCard;
        card.cardId = cardDTO.pancode;
        card.creditCard = true;

        if (cardDTO.description != null)
            card.cardName = cardDTO.description;
        // Expiry arrives as year then month, so 202512 becomes 12/2025; a value shorter than four
        // characters makes substring throw.
        card.expirationDate = cardDTO.expirationDate.substring(4) + "/" + cardDTO.expirationDate.substring(0, 4);
        // Any non-zero prefered value marks the default card.
        card.defaultCreditCard = (cardDTO.prefered != 0);

        return card;
    }

    public static List<CardsModel> map(List<Card> cardDTOList,  List<CreditCard> creditCardDTOList) {
        List<CardsModel> cardsModel = new ArrayList<>();
        for (Card cardDTO : cardDTOList) {
            cardsModel.add(map(cardDTO));
        }
        for (CreditCard creditCardDTO : creditCardDTOList) {
            cardsModel.add(map(creditCardDTO));
        }
        return cardsModel;
    }

    public int getCardIbilID() {
        return cardIbilID;
    }

    public boolean isDefaultCreditCard() {
        return defaultCreditCard;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
