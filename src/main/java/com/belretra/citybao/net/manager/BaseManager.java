/*
 * Resets the shared NetRequest, then points it at the fixed server domain with the given API
 * method.
 */
package com.belretra.citybao.net.manager;

import com.belretra.citybao.net.NetRequest;

public class BaseManager {

    NetRequest request = new NetRequest();

    public void initParament(String command) {
        request.clear();
        request.setDomain("http://app.city.example:8080/city");
        request.setApiMethod(command);

    }
}
