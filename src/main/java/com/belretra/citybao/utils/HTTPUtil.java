package com.belretra.citybao.utils;

/**
 * The screens' network check, the same as the managers' one.
 */
public class HTTPUtil extends com.belretra.citybao.net.HTTPUtil {
}
