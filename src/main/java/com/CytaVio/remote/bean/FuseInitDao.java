/*
 * Empty init argument that carries no fields.
 */
package com.CytaVio.remote.bean;

public class FuseInitDao {
}
