package com.velrivel.android.consumer.helper.interfaces;

import com.velrivel.android.consumer.model.departments.Department;

/**
 * Told which department was picked in the department sheet, and its position in the list.
 */
public interface SearchDepartmentListener {
    void onDepartmentSelected(Department department, int position);
}
