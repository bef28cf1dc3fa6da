package com.ixrolor.entity;

//CameraDetailsReturn 的 Data
public class CamerDetails {
}
