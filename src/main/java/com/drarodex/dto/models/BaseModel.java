/*
 * Id and timestamp fields shared by the Application and Tip models.
 */
package com.drarodex.dto.models;

import java.util.Date;

public class BaseModel {
    public int id;
    public Date created_at;
    public Date updated_at;
}
