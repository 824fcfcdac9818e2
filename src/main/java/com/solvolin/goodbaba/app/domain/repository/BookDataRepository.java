package com.solvolin.goodbaba.app.domain.repository;

/**
 * Repository of a book's downloaded data, exposed by the application component. No caller asks it
 * for anything yet.
 */
public interface BookDataRepository {
}
