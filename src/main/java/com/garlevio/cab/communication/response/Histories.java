package com.garlevio.cab.communication.response;

import com.google.b.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a results list to whatever Meta already holds.
 */
public class Histories extends Meta {

    @a_2
    public List<History> results = new ArrayList<History>();
}
