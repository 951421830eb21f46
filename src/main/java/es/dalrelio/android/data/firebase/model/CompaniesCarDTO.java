/*
 * Groups flat car records by producer: map turns a map from car key to field map into one entry
 * per producer, each holding its cars keyed by car key.
 */
package es.dalrelio.android.data.firebase.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CompaniesCarDTO implements Serializable {

    public HashMap<String, CompanyCarDTO> companyCarDTOHashMap = new HashMap<>();

    //region Statics
    public static CompaniesCarDTO map(HashMap<String, HashMap<String, String>> companiesHash) {
        CompaniesCarDTO companiesCarDTO = new CompaniesCarDTO();
        for (Map.Entry<String, HashMap<String, String>> companyHash : companiesHash.entrySet()) {
            CarDTO car = new CarDTO();
            for (Map.Entry<String, String> carString : companyHash.getValue().entrySet()) {
                // Field names match case-insensitively; keys other than Fabricante and Modelo are
                // ignored, and a missing one leaves that field null.
                if (carString.getKey().equalsIgnoreCase("Fabricante")) {
                    car.producer = carString.getValue();
                } else if (carString.getKey().equalsIgnoreCase("Modelo")) {
                    car.model = carString.getValue();
                }
            }
            // The outer key becomes the car's number and also its key within the producer's group.
            car.number = companyHash.getKey();
            // The first car of a producer creates its group and later cars join it, e.g. {"7":
            // {fabricante: X, modelo: Y}} yields group X holding car 7; cars with no Fabricante
            // share a null key.
            if (!companiesCarDTO.companyCarDTOHashMap.containsKey(car.producer)) {
                CompanyCarDTO companyCarDTO = new CompanyCarDTO();
                companyCarDTO.name = car.producer;
                companyCarDTO.carDTOHashMap.put(car.number, car);
                companiesCarDTO.companyCarDTOHashMap.put(car.producer, companyCarDTO);
            } else {
                companiesCarDTO.companyCarDTOHashMap.get(car.producer).carDTOHashMap.put(car.number, car);
            }
        }
        return companiesCarDTO;
    }
    //endregion
}
