/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.norverio.esolar.event;

public class AddPlantEvent {
}
