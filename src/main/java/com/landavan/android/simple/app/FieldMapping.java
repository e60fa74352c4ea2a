package com.landavan.android.simple.app;

/**
 * Lets a UI flavour map a field code to its own server field id (QuoteUtils.mapFieldCode). A
 * result above 0 replaces the built-in table. AppConfig hands out the flavour's Config when it
 * implements this.
 */
public interface FieldMapping {

	int getMappedField(int fieldCode);
}
