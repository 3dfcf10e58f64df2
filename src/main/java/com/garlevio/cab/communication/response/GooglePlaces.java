package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaces {

    @a_2
    public String status;
    /**
     * Starts as an empty list, so it is never null at construction.
     */
    @a_2
    public List<GooglePlaces$Prediction> predictions = new ArrayList<GooglePlaces$Prediction>();

}
