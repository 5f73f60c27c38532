// Stand-in for the chat SDK's init status (no registry serves it).
package io.smooch.core;

public enum InitializationStatus { UNKNOWN, SUCCESS, FAILED }
