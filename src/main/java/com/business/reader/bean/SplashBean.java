/*
 * Empty serializable type declaring no fields or methods.
 */
package com.business.reader.bean;

import java.io.Serializable;

public class SplashBean implements Serializable {
}
