/*
 * The four HTTP methods a request can use.
 */
package com.garlevio.cab.communication;

public enum RequestType {

    GET, POST, PUT, DELETE
}
