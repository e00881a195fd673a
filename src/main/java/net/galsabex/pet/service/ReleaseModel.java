/*
 * Empty marker interface that DynamicReleaseModel implements; declares no methods.
 */
package net.galsabex.pet.service;

public interface ReleaseModel {
}
