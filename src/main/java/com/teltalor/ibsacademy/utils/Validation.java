package com.teltalor.ibsacademy.utils;

/**
 * Checks of the form fields. Each takes the typed text, null for none, and tells whether it is
 * usable.
 */
public class Validation {

    /** A name in Arabic letters, words separated by spaces. */
    public static boolean validate_AR_Name(String name) {
        return name != null && name.trim().matches("[\\u0621-\\u064A]+( +[\\u0621-\\u064A]+)*");
    }

    /** A name in English letters, words separated by spaces. */
    public static boolean validate_EN_Name(String name) {
        return name != null && name.trim().matches("[A-Za-z]+( +[A-Za-z]+)*");
    }

    public static boolean validate_Email(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A name in letters of any language, words separated by spaces. */
    public static boolean validate_name(String name) {
        return name != null && name.trim().matches("\\p{L}+( +\\p{L}+)*");
    }

    /** A short name of letters, digits and spaces. */
    public static boolean validate_product_name(String name) {
        return name != null && name.trim().matches("[\\p{L}\\p{N}]+( +[\\p{L}\\p{N}]+)*");
    }

    /** Any text that is not blank. */
    public static boolean validate_description(String description) {
        return description != null && description.trim().length() > 0;
    }
}
