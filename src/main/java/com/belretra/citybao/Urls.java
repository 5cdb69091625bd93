/*
 * Holds the scheme, host and port of each module server as a string constant with no trailing
 * slash. Callers build full addresses from these.
 */
package com.belretra.citybao;

/**
 * The domains of the module servers.
 */
public class Urls {

    public static final String WEB_DOMAIN = "http://app.portal.example:8085";

    public static final String YZF_DOMAIN = "http://app.pay-service.example:8086";

    public static final String ZZB_DOMAIN = "http://app.cityservice.example:8086";

    /**
     * Has the same host and port as ZZB_DOMAIN, but is kept as its own constant so the two can be
     * changed separately.
     */
    public static final String ZZB_XC_DOMAIN = "http://app.cityservice.example:8086";

    public static final String ZWT_DOMAIN = "http://app.example:8085";

    public static final String JQ_DOMAIN = "http://app.host.example:8085";

    public static final String CA_DOMAIN = "http://app.mylife.example:8085";

    public static final String EDU_ROOT_DOMAIN = "http://app.cityservice.example:8085";
}
