/*
 * Empty Serializable base for list items; the adapter chooses row types by checking which subclass
 * an item is.
 */
package com.app.quba.mainhome.littlevideo.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {

}
