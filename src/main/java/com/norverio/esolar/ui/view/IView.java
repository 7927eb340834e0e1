package com.norverio.esolar.ui.view;

/*
* IView接口 所有的View接口均继承自 IView
*
* */

public interface IView {
}
