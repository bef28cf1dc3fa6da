package com.ixrolor.entity;

//TakeReturn 的 Data
public class TakeReturnData {
}
