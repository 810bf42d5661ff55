/*
 * Empty bus message. AndroidLauncher subscribes by its type, so the class itself is the signal.
 */
package com.evnonex.rummy.event;

public final class ShowVideoEvent {}
