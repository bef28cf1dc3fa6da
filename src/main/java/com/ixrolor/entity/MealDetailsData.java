/*
 * Declares an empty class, which MealDetailsReturn uses as the type of its Data field.
 */
package com.ixrolor.entity;

public class MealDetailsData {
}
