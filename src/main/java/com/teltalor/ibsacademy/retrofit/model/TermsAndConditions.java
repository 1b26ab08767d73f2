package com.teltalor.ibsacademy.retrofit.model;

/**
 * The terms page: a "pages" row of the same shape as the about page.
 */
public class TermsAndConditions extends AboutUS {
}
