package com.syvetor.basis.componentprovider.main;

public abstract class SensorMainBusinessService implements IMainBusinessService {
}
