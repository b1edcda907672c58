/*
 * Empty serializable marker type with no fields of its own.
 */
package com.gallador.ms.topnews.bean;

import java.io.Serializable;

public class ListRefershItem implements Serializable {	
	
	private static final long serialVersionUID = 2774081705727511945L;

}
