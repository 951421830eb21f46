/*
 * Serializable list item for a receipt. map copies the id and amount from a ReceiptDTO and parses
 * its date text into a Joda DateTime. The ReceiptResponse overload maps every receiptDTOs entry in
 * order. Mapping leaves base64Facture unset; it is filled only through its setter.
 */
package es.dalrelio.android.view.model;

import com.privevia.design.adapter.NoImageModel;

import es.dalrelio.android.data.network.responses.ReceiptResponse;
import es.dalrelio.android.data.serializeObjects.ReceiptDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class ReceiptModel extends NoImageModel implements Serializable {
    private String idFacture;
    private String money;
    private DateTime dateFacture;
    private String base64Facture;

    @Override
    public String getText() {
        return null;
    }

    public String getMoney() {
        return money;
    }

    public String getIdFacture() {
        return idFacture;
    }

    public DateTime getDateFacture() {
        return dateFacture;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIdFacture(String idFacture) {
        this.idFacture = idFacture;
    }

    public void setDateFacture(DateTime dateFacture) {
        this.dateFacture = dateFacture;
    }

    public String getBase64Facture() {
        return base64Facture;
    }

    public void setBase64Facture(String base64Facture) {
        this.base64Facture = base64Facture;
    }

    public static ReceiptModel map(ReceiptDTO receiptDTO){
        ReceiptModel  receiptModel = new ReceiptModel();
        receiptModel.idFacture = receiptDTO.id;
        receiptModel.money = receiptDTO.money;
        // Parses day/month/year with one or two digits for day and month and one to four for the
        // year, so both 5/3/2024 and 05/03/2024 give 5 March 2024 in the default time zone.
        DateTimeFormatter dateFormatGmt =  new DateTimeFormatterBuilder()
                .appendDayOfMonth(1)
                .appendLiteral("/")
                .appendMonthOfYear(1)
                .appendLiteral("/")
                .appendYear(1,4)
                .toFormatter();
        // Text that does not match the pattern makes parse throw, so one bad date stops the whole
        // list mapping.
        receiptModel.dateFacture = DateTime.parse(receiptDTO.date, dateFormatGmt);
        return receiptModel;
    }

    public static List<ReceiptModel> map(ReceiptResponse receiptResponse){
        List<ReceiptModel> receiptModelList = new ArrayList<>();
        for(ReceiptDTO receiptDTO : receiptResponse.receiptDTOs){
            receiptModelList.add(map(receiptDTO));
        }
        return receiptModelList;
    }
}
