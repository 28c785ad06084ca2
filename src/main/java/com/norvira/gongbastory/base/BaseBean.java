/*
 * Empty Serializable base for data beans, with a fixed serialVersionUID.
 */
package com.norvira.gongbastory.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = -318996114139267270L;


}
