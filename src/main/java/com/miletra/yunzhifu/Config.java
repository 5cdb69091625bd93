/*
 * Empty class with no fields or methods.
 */
package com.miletra.yunzhifu;

public class Config {
}
