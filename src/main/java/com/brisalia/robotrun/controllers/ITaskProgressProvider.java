/*
 * Adds no methods to ITaskProvider; AsyncProgressWorker takes this type.
 */
package com.brisalia.robotrun.controllers;

public interface ITaskProgressProvider extends ITaskProvider {
}
