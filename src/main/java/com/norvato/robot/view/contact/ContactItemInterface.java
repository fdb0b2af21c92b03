package com.norvato.robot.view.contact;

/**
 * An entry of the country list (CountryViewBean).
 */
public interface ContactItemInterface {
}
