package com.ixrolor.entity;

//ScanReturn 的 Data
public class ScanData {
}
