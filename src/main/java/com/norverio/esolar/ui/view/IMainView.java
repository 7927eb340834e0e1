/*
 * Marker view type that adds no callbacks to IView.
 */
package com.norverio.esolar.ui.view;

public interface IMainView extends IView {

}
