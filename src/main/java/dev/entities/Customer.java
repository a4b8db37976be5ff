package dev.entities;

/**
 * The customer that the licensing calls pass through.
 */
public class Customer {
}
