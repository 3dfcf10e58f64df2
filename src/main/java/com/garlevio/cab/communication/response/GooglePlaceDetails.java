package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceDetails {

    /**
     * The list starts empty rather than null.
     */
    @a_2
    @c_2(a = "html_attributions")
    public List<Object> htmlAttributions = new ArrayList<Object>();
    @a_2
    public GooglePlaceDetails$Result result;
    @a_2
    public String status;
    /**
     * key and placeid carry no annotation, unlike the fields above.
     */
    public String key;
    public String placeid;
}
