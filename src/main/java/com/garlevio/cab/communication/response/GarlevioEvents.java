/*
 * List response wrapper: whatever Meta holds, plus the event entries under results.
 */
package com.garlevio.cab.communication.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GarlevioEvents extends Meta {
    @Expose
    public List<GarlevioEvent> results;
}
