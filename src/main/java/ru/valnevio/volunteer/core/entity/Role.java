/*
 * Two roles, Dweller and Volunteer, with no fields or behaviour.
 */
package ru.valnevio.volunteer.core.entity;

public enum Role {
    Dweller,
    Volunteer
}
