/*
 * An empty package-private class with no fields or methods.
 */
package com.valvonor.bizhewan.ui.game.zone;

class PostDevDescribe {
}
