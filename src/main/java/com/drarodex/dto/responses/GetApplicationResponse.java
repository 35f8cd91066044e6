/*
 * Wrapper holding a list of Application records from the server.
 */
package com.drarodex.dto.responses;

import com.drarodex.dto.models.Application;

import java.util.List;

public class GetApplicationResponse {
    public List<Application> applications;
}
