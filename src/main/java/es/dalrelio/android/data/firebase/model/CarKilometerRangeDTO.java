/*
 * Pairs a numeric range code with its label and supplies the fixed list of kilometre ranges to
 * choose from; getText exposes the label as the shown text.
 */
package es.dalrelio.android.data.firebase.model;

import com.privevia.design.adapter.NoImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarKilometerRangeDTO extends NoImageModel implements Serializable  {
    public Integer codeRange;
    public String rangeText;

    public CarKilometerRangeDTO(Integer codeRange, String rangeText) {
        this.codeRange = codeRange;
        this.rangeText = rangeText;
    }

    @Override
    public String getText() {
        return rangeText;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; codes run 0 to 6 in list
     * order, so a code equals its index, e.g. code 3 sits at index 3 with label 20000 - 30000.
     */
    public static List<CarKilometerRangeDTO> create() {
        List<CarKilometerRangeDTO> carKilometerRangeDTOS = new ArrayList<>();
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(0, "0 - 5000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(1, "5000 - 10000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(2, "10000 - 20000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(3, "20000 - 30000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(4, "30000 - 40000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(5, "40000 - 50000"));
        carKilometerRangeDTOS.add(new CarKilometerRangeDTO(6, "+50000"));
        return carKilometerRangeDTOS;
    }
}
