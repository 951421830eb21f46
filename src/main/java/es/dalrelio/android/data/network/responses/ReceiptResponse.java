/*
 * Gson-mapped reply listing ReceiptDTO entries from the facturas array; the list starts empty, and
 * stays so when the JSON omits facturas.
 */
package es.dalrelio.android.data.network.responses;

import com.google.gson.annotations.SerializedName;

import es.dalrelio.android.data.serializeObjects.ReceiptDTO;

import java.util.ArrayList;
import java.util.List;

public class ReceiptResponse {
    @SerializedName("facturas")
    public List<ReceiptDTO> receiptDTOs = new ArrayList<>();


}
