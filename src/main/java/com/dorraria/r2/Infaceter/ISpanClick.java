/*
 * Single-method callback contract that implementers run on a click, given one int.
 */
package com.dorraria.r2.Infaceter;

/**
 * 点击监听接口
 */
public interface ISpanClick
{
    void onClick(int author);
}
